#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res and manifest
# beside them) and links the app's resources with Debian's aapt: R classes for the app and each
# library into target/generated-sources/r, the resource package into target/resources.ap_.
# Usage: bash build-res.sh /path/to/framework-res.apk
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res_args=() pkgs=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit 11: a jar that holds nothing but META-INF
    [ ! -f "$jar" ] || unzip -q -o "$jar" -x 'META-INF/*' -d "$out/classes" || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# the committed src/main/java/eltara/com/Manifest.java stays; drop aapt's copy
rm -f "$out/generated-sources/r/eltara/com/Manifest.java"
