#!/usr/bin/env bash
# Build step run by Maven (generate-sources): does what the Android Gradle plugin would do here.
# Unpacks the AAR dependencies (their classes go beside the app's, so javac and the tests see them),
# jetifies the one built on the old support library, makes aapt v1 accept the libraries' resources,
# generates R for the app and every library package, packs the resource apk and writes the
# test_config.properties through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, classes folder
    local dir=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    if [[ "$1" == *multisnaprecyclerview* ]]; then
        java -cp "$T/tools/*" build/Jetify.java "$dir/classes.jar" "$dir/classes-jetified.jar"
        mv "$dir/classes-jetified.jar" "$dir/classes.jar"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    done
    echo "$dir"
}

MAIN=$(tr ':' '\n' < $T/aar-main.txt)
RES_ARGS=() PACKAGES=()
for aar in $MAIN; do
    dir=$(unpack "$aar" $T/classes)
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 refuses <id name=".."/>, format= on redefined android: attributes and forward @id/ references
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr [^>]*name="android:[^"]*")[^>]*format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        RES_ARGS+=(-S "$dir/res")
    fi
done
for aar in $(tr ':' '\n' < $T/aar-test.txt); do
    grep -qF "$aar" $T/aar-main.txt || unpack "$aar" $T/test-classes > /dev/null
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES_ARGS[@]}" -A src/main/assets -I $FRAMEWORK \
    --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.app.yt_player_universal
PROPS
