#!/bin/bash
# aapt (v1): the app's res (and assets) first, then every exploded AAR's res dir as overlay; R.java for the app's packages
# (com.ixnetor.wordfeud.free from the manifest, com.ixnetor.wordfeud beside it) and for every AAR package.
set -euo pipefail
MAIN=$1; AARS=$2; OUT_R=$3; OUT_APK=$4; FRAMEWORK=$5
args=(package -f -m --auto-add-overlay -J "$OUT_R" -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res")
[ -d "$MAIN/assets" ] && args+=(-A "$MAIN/assets")
pkgs=(com.ixnetor.wordfeud)
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$FRAMEWORK" -F "$OUT_APK")
mkdir -p "$OUT_R"
exec aapt "${args[@]}"
