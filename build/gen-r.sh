#!/usr/bin/env bash
# Makes what the Android build tools would: unpacks the libraries' aars (copied to target/aars by
# Maven), puts their classes on the class path, runs aapt over the app's and the libraries'
# resources to make R and the resource table, and tells Robolectric where they are.
set -euo pipefail
target=$1; app_package=$2; framework=$3
aars=$target/aars; gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  case $name in
    monitor*|espresso*) classes=$target/test-libs ;;   # test-only libraries, on surefire's class path
    *) classes=$target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  case $classes in *test-libs) continue ;; esac
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -I "$framework" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
