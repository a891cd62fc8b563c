#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, and one
# aapt run over the app's resources and theirs makes R and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aar target/generated-sources/r
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=(chuangyuan.ycj.videolibrary com.just.agentweb)
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
