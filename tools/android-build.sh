#!/bin/bash
# Run by Maven in generate-sources (argument: java.home). Unpacks the AARs that Maven copied,
# makes R and the resource file that Robolectric reads with aapt, and builds the engine
# stand-in's two JNI libraries for this machine's CPU.
set -e
T=target
RES=""
PKG=""
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    mkdir -p $out
    for aar in $T/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        [ $scope = test ] && [ -e $T/aars/main/$(basename "$aar") ] && continue
        d=$T/aar/$(basename "$aar" .aar)
        rm -rf "$d"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
        for jar in "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
        done
        if [ $scope = main ] && [ -d "$d/res" ]; then
            find "$d/res" -name '*.xml' -path '*values*' \
                -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            RES="$RES -S $d/res"
            PKG="$PKG:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
        fi
    done
done

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "${PKG#:}" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valtavik.vpnClient
EOF

mkdir -p $T/native
for lib in plus core; do
    gcc -shared -fPIC -O2 -pthread -DLIB_$lib -I"$1/include" -I"$1/include/linux" \
        -o $T/native/lib$lib.so stubs/native/engine.c
done
