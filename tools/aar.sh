#!/usr/bin/env bash
# Build step run by Maven (generate-sources): takes each AAR of the dependency closure onto the
# class path (its classes.jar and libs/*.jar go into target/classes), compiles the app's resources
# with the AARs' res/ through Debian's aapt, writes R.java for the app and every library package,
# and points Robolectric at the resource package (test_config.properties).
#   $1 = file listing the AARs (path separated), $2 = target directory
set -euo pipefail
list=$1 target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars classes=$target/classes gen=$target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$classes" "$gen" "$target/test-classes/com/android/tools"

res=() packages=()
IFS=: read -r -a files < <(cat "$list"; echo)
for aar in "${files[@]}"; do
  [ -n "$aar" ] || continue
  # group part + file name: android.arch.lifecycle:runtime and android.arch.core:runtime share a name
  dir=$aars/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$classes/META-INF"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=io.github.tellario.simpledo
PROPS
