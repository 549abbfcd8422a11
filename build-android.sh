#!/usr/bin/env bash
# Puts the AARs' classes on the class paths, makes R and resources.ap_ with Debian's aapt,
# and builds the MakSekure stand-in (stubs/maksekure.c). Run by Maven at generate-sources.
set -euo pipefail
target=$1
work=$target/aar/unpacked
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/jni"
res=() packages=()
for aar in "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$target/test-classes
  if [ -f "$target/aar/main/$name.aar" ]; then dest=$target/classes; fi
  unzip -qo "$aar" -d "$work/$name"
  for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
  done
  if [ "$dest" = "$target/classes" ]; then
    [ -d "$work/$name/res" ] && res+=(-S "$work/$name/res")
    package=$(grep -o 'package="[^"]*"' "$work/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$package" ] && packages+=("$package")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'impulses.audio.player' | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/jni/libMakSekure.so" stubs/maksekure.c
