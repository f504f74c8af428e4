#!/bin/bash
# Build step (pom.xml, generate-sources): Maven puts no AAR on a class path, so this unpacks the AARs that
# the dependency plugin copied to target/aar, and makes R and the resource apk with Debian's aapt for Robolectric.
set -e
cd "$(dirname "$0")/target"
rm -rf aar/x generated-sources/r
mkdir -p aar/x generated-sources/r classes test-classes/com/android/tools
res=(-S ../src/main/res)
packages=
for aar in aar/main/*.aar aar/test/*.aar; do
    x=$PWD/aar/x/$(basename "$aar" .aar)
    mkdir -p "$x"
    (cd "$x" && jar xf "$OLDPWD/$aar")
    to=classes
    [[ $aar == aar/test/* ]] && to=test-classes
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$jar" ] && (cd $to && jar xf "$jar")
    done
    if [ -d "$x/res" ]; then
        res+=(-S "$x/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=target/resources.ap_
android_custom_package=dualspace.cloneapp.multipledualspace.pearl
END
