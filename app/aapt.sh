#!/bin/bash
# One aapt v1 run -> R.java for the app package and every aar package (--extra-packages)
# AND a binary resources apk (resources.arsc + compiled xml + assets) for Robolectric's binary mode.
# Both come out of the SAME invocation, so the ids in R.java are the ids in the apk.
# aapt v1 does not know aapt2's <id name="x"/> shorthand, so aar res is copied and rewritten first.
set -euo pipefail
AARS=$1 OUT=$2 MANIFEST=$3 APPRES=$4 ASSETS=$5 APK=$6
STAGE=$OUT.res-stage
rm -rf "$STAGE" "$OUT"; mkdir -p "$OUT" "$STAGE" "$(dirname "$APK")"
args=(-S "$APPRES"); assets=(); [ -d "$ASSETS" ] && assets=(-A "$ASSETS"); pkgs=()
for d in "$AARS"/*/; do
  [ -d "$d/res" ] || continue
  n=$(basename "$d")
  cp -r "$d/res" "$STAGE/$n"
  # Debian's framework-res.apk is API 29: drop dirs qualified for API 30+ (their attrs are unknown to it)
  find "$STAGE/$n" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  # <id name="x"/> -> <item type="id" name="x"/>; drop framework attrs newer than API 29 from styleables
  find "$STAGE/$n" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:(lStar)"[[:space:]]*\/>/d' {} +
  args+=(-S "$STAGE/$n")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --non-constant-id --auto-add-overlay \
  -J "$OUT" -F "$APK" -M "$MANIFEST" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" --extra-packages "$extra"
