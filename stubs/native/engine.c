/*
 * Stand-in for the VPN engine: the two native libraries that LocalService loads (libplus.so and
 * libcore.so, both built from this file by tools/android-build.sh) and the server behind them.
 * Each library connects back to the app's SocketAcceptor port on 127.0.0.1 and answers the
 * app's packets the way the engine and its server do; it opens no other connection and moves
 * no traffic. A frame is a 4-byte little-endian length, then that many bytes whose first int is
 * the packet type; every answer frame goes out in one write.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#ifdef LIB_plus
#define FN(name) Java_com_valtavik_vpnClient_LocalService_##name##Plus
#else
#define FN(name) Java_com_valtavik_vpnClient_LocalService_##name##Core
#endif

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int sock = -1;
static int generation = 0;
static int connected = 0;
static char logPath[1024];
static char user[65];
static char password[17];
static unsigned int received, sent;
static int tunnelFd = -1;

static void put32(unsigned char *b, int off, int v) {
    b[off] = v;
    b[off + 1] = v >> 8;
    b[off + 2] = v >> 16;
    b[off + 3] = v >> 24;
}

static int get32(const unsigned char *b, int off) {
    return b[off] | b[off + 1] << 8 | b[off + 2] << 16 | (unsigned) b[off + 3] << 24;
}

static void logLine(const char *text, int value) {
    FILE *f = fopen(logPath, "a");
    if (f) {
        fprintf(f, "%s %d\n", text, value);
        fclose(f);
    }
}

static void answer(int fd, const unsigned char *payload, int len) {
    unsigned char *frame = malloc(len + 4);
    put32(frame, 0, len);
    memcpy(frame + 4, payload, len);
    pthread_mutex_lock(&lock);
    if (send(fd, frame, len + 4, MSG_NOSIGNAL) == len + 4) {
        sent += len + 4;
    }
    pthread_mutex_unlock(&lock);
    free(frame);
}

static void answer3(int fd, int type, int a, int b) {
    unsigned char p[12];
    put32(p, 0, type);
    put32(p, 4, a);
    put32(p, 8, b);
    answer(fd, p, 12);
}

/* 210 with status 112, laid out as Protocol210Info reads it, with one route. */
static void connectAck(int fd) {
    int len = 1364 + 12;
    unsigned char *r = calloc(1, len);
    unsigned char ip[4] = {10, 8, 0, 2}, peer[4] = {10, 8, 0, 1};
    put32(r, 0, 210);
    put32(r, 4, 112);
    memcpy(r + 12, ip, 4);
    put32(r, 16, 24);
    memcpy(r + 20, peer, 4);
    memcpy(r + 24, peer, 4);
    put32(r, 28, 1024);
    put32(r, 32, 4096);
    put32(r, 36, 9603);
    put32(r, 40, 1400);
    put32(r, 44, 1);
    put32(r, 48, 30);
    strcpy((char *) r + 52, "http://vpn.example/resource");
    for (int i = 0; i < 16; i++) {
        r[1332 + i] = (unsigned char) (i * 17 + 3);
    }
    r[1348] = 1;
    r[1364] = 10;
    r[1365] = 8;
    r[1372] = 24;
    answer(fd, r, len);
    free(r);
}

static void handle(int fd, const unsigned char *p, int len) {
    int type = get32(p, 0);
    logLine("handled packet", type);
    switch (type) {
    case 201: {
        char u[65] = {0}, pw[17] = {0};
        if (len >= 744) {
            memcpy(u, p + 664, 64);
            memcpy(pw, p + 728, 16);
        }
        answer3(fd, 213, 111, 0);
        if (!u[0] || !pw[0]) {
            answer3(fd, 210, 110, 1);
            answer3(fd, 213, 110, 0);
        } else {
            strcpy(user, u);
            strcpy(password, pw);
            connectAck(fd);
        }
        break;
    }
    case 206:
        answer3(fd, 213, 112, 0);
        connected = 1;
        answer3(fd, 217, 1, 0);
        break;
    case 207:
        connected = 0;
        answer3(fd, 213, 109, 0);
        answer3(fd, 211, 0, 0);
        answer3(fd, 213, 110, 0);
        break;
    case 203: {
        char oldPw[17] = {0}, newPw[17] = {0};
        if (len >= 624) {
            memcpy(oldPw, p + 592, 16);
            memcpy(newPw, p + 608, 16);
        }
        if (strcmp(oldPw, password) != 0) {
            answer3(fd, 212, 40, 0);
        } else {
            strcpy(password, newPw);
            answer3(fd, 212, 0, 0);
        }
        break;
    }
    case 205: {
        int port = len >= 8 ? get32(p, 4) : 0;
        int hasAddress = len > 12 && p[12] != 0;
        answer3(fd, 215, hasAddress && port >= 1 && port <= 65535 ? 1 : 0, 0);
        break;
    }
    case 208:
        answer3(fd, 220, (int) received, (int) sent);
        break;
    default:
        break;
    }
}

static int readAll(int fd, unsigned char *b, int len) {
    while (len > 0) {
        ssize_t n = read(fd, b, len);
        if (n <= 0) {
            return 0;
        }
        b += n;
        len -= n;
    }
    return 1;
}

static void *serve(void *arg) {
    int fd = (int) (long) arg;
    unsigned char head[4];
    unsigned char *buf = NULL;
    while (readAll(fd, head, 4)) {
        int len = get32(head, 0);
        if (len < 4 || len > 65536) {
            break;
        }
        buf = realloc(buf, len);
        if (!readAll(fd, buf, len)) {
            break;
        }
        pthread_mutex_lock(&lock);
        received += len + 4;
        pthread_mutex_unlock(&lock);
        handle(fd, buf, len);
    }
    free(buf);
    return NULL;
}

/* Heartbeats (217) every two seconds while the tunnel is up, until the connection changes. */
static void *heartbeat(void *arg) {
    int mine = (int) (long) arg;
    int fd = sock;
    for (int n = 2; mine == generation; sleep(2)) {
        if (connected) {
            answer3(fd, 217, n++, 0);
        }
    }
    return NULL;
}

JNIEXPORT jint JNICALL FN(Start)(JNIEnv *env, jobject self, jint port, jstring logUri) {
    const char *uri = (*env)->GetStringUTFChars(env, logUri, NULL);
    const char *path = uri;
    if (strncmp(path, "file://", 7) == 0) {
        path += 7;
    } else if (strncmp(path, "file:", 5) == 0) {
        path += 5;
    }
    snprintf(logPath, sizeof logPath, "%s", path);
    (*env)->ReleaseStringUTFChars(env, logUri, uri);

    struct sockaddr_in addr = {0};
    addr.sin_family = AF_INET;
    addr.sin_port = htons(port);
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0 || connect(fd, (struct sockaddr *) &addr, sizeof addr) != 0) {
        if (fd >= 0) {
            close(fd);
        }
        return 0;
    }
    if (sock >= 0) {
        shutdown(sock, SHUT_RDWR);
        close(sock);
    }
    sock = fd;
    connected = 0;
    received = sent = 0;
    pthread_t thread;
    pthread_create(&thread, NULL, serve, (void *) (long) fd);
    pthread_detach(thread);
    pthread_create(&thread, NULL, heartbeat, (void *) (long) ++generation);
    pthread_detach(thread);
    logLine("connected to port", port);
    return 1;
}

JNIEXPORT jint JNICALL FN(Stop)(JNIEnv *env, jobject self) {
    generation++;
    connected = 0;
    if (sock >= 0) {
        shutdown(sock, SHUT_RDWR);
        close(sock);
        sock = -1;
    }
    return 0;
}

#ifdef LIB_core
JNIEXPORT jint JNICALL Java_com_valtavik_vpnClient_LocalService_UpdateCoreFd(JNIEnv *env, jobject self, jint fd) {
    tunnelFd = fd;
    return 0;
}
#endif
