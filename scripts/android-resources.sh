#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (their classes onto the class path) and runs aapt to make R and the
# resource apk that Robolectric loads. Arguments: the build directory and the framework-res.apk to link against.
set -euo pipefail
build=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$build/aar gen=$build/generated-sources/r
mkdir -p "$aars" "$gen" "$build/classes" "$build/test-classes" "$build/android"

res_dirs=() packages=()
while read -r line; do
    # e.g. "   androidx.core:core:aar:1.12.0:compile:/root/.m2/.../core-1.12.0.aar -- module ..."
    spec=${line%% -- *}; spec=${spec// /}
    [[ $spec == *:aar:* ]] || continue
    IFS=: read -r group artifact _ _ scope file <<< "$spec"
    dir=$aars/$group-$artifact
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$file" -d "$dir"
        # aapt v1 rejects the <id name="x"/> shorthand
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
        target=$build/classes; [ "$scope" = test ] && target=$build/test-classes
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target" -x 'META-INF/*'
        done
        touch "$dir/.done"
    fi
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < "$build/aars.txt"

# android:lStar (core 1.6+) is missing from the older framework-res: a tiny package holding just that attribute.
lstar=$build/android/lstar
if [ ! -f "$lstar.apk" ]; then
    mkdir -p "$lstar/res/values"
    printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$lstar/AndroidManifest.xml"
    printf '<resources>\n  <attr name="lStar" format="float"/>\n  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n' > "$lstar/res/values/attrs.xml"
    aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$framework" -F "$lstar.apk"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
    -I "$framework" -I "$lstar.apk" --extra-packages "$extra" -J "$gen" -F "$build/android/resources.ap_" \
    2> >(grep -v -e 'entry index(1607)' -e 'nothing matches overlay file' >&2)
