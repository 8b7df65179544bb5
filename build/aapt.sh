#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aar: their classes go to the class path (androidx.test's
# to the test classes), their resources join the app's in one aapt run, which writes R for the app and
# for each library package and <target>/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
framework=$2
out=$target/aar-unpacked
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S src/main/res)
pkgs=()
while IFS= read -r aar; do
  rel=${aar#"$target/aar/"}
  dir=$out/${rel%.aar}
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case $rel in
    androidx/test/*) classes=$target/test-classes ;;
    *) classes=$target/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done < <(find "$target/aar" -name '*.aar' | sort)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
