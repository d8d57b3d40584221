#!/usr/bin/env bash
# Part of the build (pom.xml, generate-sources): unpacks each AAR's classes into the class
# folders and runs aapt, which writes R for the app and every library and the resource apk.
set -euo pipefail
AAPT=$1 FRAMEWORK=$2
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
unpack() { # aar folder, class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes
res=() pkgs=()
for aar in $T/aar/main/*.aar; do
  d=$T/aar/x/$(basename "$aar" .aar)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  # androidx res clashes with support-compat 28's attrs
  case $(basename "$aar") in androidx.*) continue;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then res+=(-A "$d/assets"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
# the first commit holds its own Manifest.java
rm -f $T/generated-sources/r/com/app/fluttr/makeyourmove/Manifest.java
