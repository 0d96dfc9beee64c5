#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path (main ones in target/classes, test-only ones in
# target/test-classes), then runs Debian's aapt over the app's and the AARs' resources to make R
# and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

res=()
packages=()
for aar in "$out"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$out/aars/main/$name.aar" ]; then
        classes="$out/classes"
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    else
        classes="$out/test-classes"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
# The first commit holds the app's Manifest (the C2D_MESSAGE permission); aapt's copies go.
find "$out/generated-sources/r" -name Manifest.java -delete
