#!/bin/sh
# Called by Maven (generate-sources) with the R source dir: puts the AARs' classes into
# target/classes, makes R.java for the app and each AAR package and the resource APK with
# Debian's aapt, and tells Robolectric where the manifest and the APK are.
set -e
R="$1"; T=target; X=$T/aar-x
rm -rf "$X" "$R"; mkdir -p "$X" "$R" $T/classes $T/test-classes/com/android/tools
res=""; pkgs=""
for a in $T/aar/*.aar; do
    d=$X/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d $T/classes -x 'META-INF/*' '*module-info.class'
    done
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    if [ -d "$d/res" ]; then
        # aapt v1 knows ids only in the long form
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $d/res"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J "$R" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jaltenor.world.videoly
EOF
