#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes into target/classes,
# and runs Debian's aapt to make R.java (app and library packages) and the resource apk.
# Usage: build/aapt.sh <aar dir> <gen dir> <build dir>
set -euo pipefail
aars=$1 gen=$2 out=$3
classes=$out/classes
mkdir -p "$gen" "$classes"
for f in "$aars"/*.aar; do
  d=${f%.aar}
  [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  case "$d" in
    */androidx.test*) ;;
    *) [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; } ;;
  esac
  touch "$d"
done
stamp=$out/resources.ap_
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$aars" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
libs="appcompat-v7 recyclerview-v7 cardview-v7 support-compat coordinatorlayout support-media-compat emoji emoji-ios circleimageview library"
res=(-S src/main/res)
for l in $libs; do
  for d in "$aars"/*."$l"; do [ -d "$d/res" ] && res+=(-S "$d/res"); done
done
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -A src/main/assets -J "$gen" -F "$stamp" \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.vanniktech.emoji:com.vanniktech.emoji.ios:de.hdodenhof.circleimageview:com.viewpagerindicator \
  "${res[@]}"
