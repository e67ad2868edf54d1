/*
 * Sends a plain-text mail with file attachments over authenticated SMTP using JavaMail.
 * configureSmtp must run first, to build the session properties and register content handlers, and
 * setSender must run before send. The Mailer itself is passed to the session as its Authenticator
 * and answers with the stored sender address and password. send builds a multipart message of one
 * text part plus one part per file path, and reports the outcome as a boolean instead of throwing.
 */
package com.valtavik.vpnClient;

import java.io.File;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Mailer
        extends Authenticator {
    private Properties mailProperties;
    private InternetAddress sender;
    private String password;

    @Override
    public PasswordAuthentication getPasswordAuthentication() {

        // Called by the session when the SMTP server asks for login; the sender's address string
        // serves as the user name.
        return new PasswordAuthentication(this.sender.toString(), this.password);
    }

    public boolean send(String receiverEmail,
                        String subject, //获取邮件的标题
                        String text,    //获取邮件的内容
                        String[] filePathArray)// 附件的路径数组
    {
        // Any exception while building or sending, such as a missing attachment file or a rejected
        // login, is caught and turns the result into false.
        boolean sent = true;
        try {

            Session session = Session.getInstance(this.mailProperties, this);

            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(this.sender);
            msg.setRecipient(Message.RecipientType.TO, new InternetAddress(receiverEmail));
            msg.setSubject(subject);
            MimeMultipart mp = new MimeMultipart();
            //内容
            MimeBodyPart body = new MimeBodyPart();
            body.setContent(text, "text/plain;charset=utf8");
            mp.addBodyPart(body);
            //附件
            for (int i = 0; i < filePathArray.length; ++i) {

                MimeBodyPart attachment = new MimeBodyPart();
                FileDataSource fds = new FileDataSource(new File(filePathArray[i]));
                attachment.setDataHandler(new DataHandler(fds));
                // The full path, not just the last segment, becomes the attachment's file name as
                // seen by the receiver.
                attachment.setFileName(filePathArray[i]);
                mp.addBodyPart(attachment);

            }

            msg.setContent(mp);

            Transport.send(msg);
        } catch (Exception e) {
            sent = false;
            e.printStackTrace();
        }
        return sent;
    }

    public void setSender(String senderEmail, String password) {
        try {
            this.sender = new InternetAddress(senderEmail);
        } catch (AddressException e) {
            e.printStackTrace();
        }
        this.password = password;
    }

    public void configureSmtp(String host, String port, String timeout) {
        mailProperties = new Properties();
        this.mailProperties.put("mail.debug", "false");
        // A JVM system property of the same name takes precedence, so the host and port arguments
        // are only fallbacks.
        this.mailProperties.put("mail.smtp.host", System.getProperty("mail.smtp.host", host));
        this.mailProperties.put("mail.smtp.port", System.getProperty("mail.smtp.port", port));
        // JavaMail reads this value in milliseconds, so "10000" means ten seconds.
        this.mailProperties.put("mail.smtp.timeout", timeout);

        this.mailProperties.setProperty(
                "mail.transport.protocol",
                "smtp");
        this.mailProperties.put("mail.smtp.auth", "true");

        // register the content handlers for the mail types
        MailcapCommandMap mailcapCommandMap = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mailcapCommandMap
                .addMailcap("text/html;; "
                        + "x-java-content-handler=com.sun.mail.handlers.text_html");
        mailcapCommandMap
                .addMailcap("text/xml;; "
                        + "x-java-content-handler=com.sun.mail.handlers.text_xml");
        mailcapCommandMap
                .addMailcap("text/plain;; "
                        + "x-java-content-handler=com.sun.mail.handlers.text_plain");
        mailcapCommandMap
                .addMailcap("multipart/*;; "
                        + "x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mailcapCommandMap
                .addMailcap("message/rfc822;; "
                        + "x-java-content-handler=com.sun.mail.handlers.message_rfc822");

        CommandMap.setDefaultCommandMap(mailcapCommandMap);
    }
}
