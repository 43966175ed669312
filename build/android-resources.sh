#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path, so this takes apart the AARs
# that maven-dependency-plugin copied to target/aars and target/test-aars: their classes go into
# target/classes (test-only ones into target/test-aar-classes, which surefire adds to the class
# path without scanning it for tests), and their res folders are compiled together with
# src/main/res by Debian's aapt into target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() {  # unpack AAR_ROOT RELATIVE_PATH CLASSES_DIR -> prints the unpacked folder
    local dir="$target/aar-unpacked/${2%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$1/$2" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qn "$jar" -d "$3"
    done
    echo "$dir"
}

libraries=()
packages=()
while read -r rel; do
    dir=$(unpack "$target/aars" "$rel" "$target/classes")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            libraries+=("$(wc -l < "$dir/R.txt") $dir/res")
        fi
    fi
done < <(cd "$target/aars" && find . -name '*.aar' | sed 's|^\./||' | sort)

if [ -d "$target/test-aars" ]; then
    while read -r rel; do
        [ -f "$target/aars/$rel" ] || unpack "$target/test-aars" "$rel" "$target/test-aar-classes" > /dev/null
    done < <(cd "$target/test-aars" && find . -name '*.aar' | sed 's|^\./||' | sort)
fi

# The first -S wins where two define one resource: the app first, then libraries before those
# they depend on (the larger R.txt first).
res_args=(-S src/main/res)
while read -r _ res; do
    res_args+=(-S "$res")
done < <(printf '%s\n' "${libraries[@]}" | sort -rn)

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.melvavex.newskannada
PROPS
