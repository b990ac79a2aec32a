#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to
# target/aars, compiles src/main/res with Debian's aapt into the R classes and the resource apk,
# and writes the config that tells Robolectric where they are.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the app's code imports, beside the app's own.
APP_R_PACKAGES="app.ratedialog com.zalvitra app.resources res com.valvimex com.gardeza app.util app.design app ads"

mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# 1. Unpack each AAR once: its classes into target/classes, its res/ kept for aapt.
libpkgs=""
for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar-res/$name"
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' -d "$T/classes"
        done
        rm -rf "$dir/classes.jar" "$dir/libs"
        python3 "$ROOT/scripts/fixres.py" "$dir/res"
        touch "$dir/.done"
    fi
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        libpkgs="$libpkgs $pkg"
    fi
done

# Test-only AARs (Robolectric's androidx.test): their classes go to target/test-classes.
for aar in "$T"/aars-test/*.aar; do
    [ -e "$aar" ] && [ ! -e "$T/aars/$(basename "$aar")" ] || continue
    dir="$T/aar-test/$(basename "$aar" .aar)"
    [ -e "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir" "$T/test-classes"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' -d "$T/test-classes"
    done
    rm -rf "$dir/classes.jar" "$dir/libs"; touch "$dir/.done"
done

# 2. aapt: one R for the app package, copied into every package that needs it.
resargs=(-S "$ROOT/src/main/res")
for d in "$T"/aar-res/*/res; do [ -d "$d" ] && resargs+=(-S "$d"); done
extra=$(echo $APP_R_PACKAGES $libpkgs | tr ' ' '\n' | sort -u | paste -sd: -)
stamp=$( (find "$ROOT/src/main/res" "$ROOT/src/main/assets" "$ROOT/src/main/AndroidManifest.xml" -type f -exec md5sum {} + 2>/dev/null; echo "$extra"; ls "$T/aars") | md5sum | cut -c1-32)
if [ ! -e "$T/r.stamp" ] || [ "$(cat "$T/r.stamp")" != "$stamp" ]; then
    rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/r-classes"
    assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
    aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M "$ROOT/src/main/AndroidManifest.xml" "${resargs[@]}" -I "$FRAMEWORK" "${assets[@]}" \
        -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
    # androidx.core reads ColorStateListItem_android_lStar, which API 29's framework lacks.
    find "$T/generated-sources/r" -name R.java -exec sed -i \
        's/^\(\s*\)public static final int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +
    # The R classes are compiled here, once per change of resources, and land in target/classes.
    rm -rf "$T/r-classes"; mkdir -p "$T/r-classes"
    find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
    javac -nowarn -encoding UTF-8 -d "$T/r-classes" @"$T/r-sources.txt"
    echo "$stamp" > "$T/r.stamp"
fi
cp -r "$T/r-classes/." "$T/classes/"

# 3. Robolectric reads these.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.selvevik.allinone.android2023
PROPS
