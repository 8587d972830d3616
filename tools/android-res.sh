#!/usr/bin/env bash
# Compiles Android resources with Debian's aapt (v1) for a Maven build:
#   * R.java for the app package, every extra package the app imports R from,
#     and every AAR library package (same ids everywhere, like AGP's final R);
#   * a resource APK (resources.arsc + binary XML) that Robolectric loads in
#     its default BINARY resources mode via com/android/tools/test_config.properties.
#   * explodes the AARs that maven-dependency-plugin copied to BUILD_DIR/aar/{main,test}
#     and unzips their classes.jar (+ libs/*.jar) into target/classes or
#     target/test-classes, since Maven puts no AAR on a class path.
# Usage: android-res.sh BASEDIR BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR "extra.pkg.one:extra.pkg.two"
set -euo pipefail

BASEDIR=$1
BUILD=$2
CLASSES=$3
TEST_CLASSES=$4
APP_EXTRA=${5:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Tools: Debian's aapt + framework-res.apk (aapt cannot read android-all jars), unzip.
#    Installed once, only what is missing (needs root or password-less sudo).
MISSING=()
command -v aapt  >/dev/null 2>&1 || MISSING+=(aapt)
[ -f "$FRAMEWORK" ]               || MISSING+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || MISSING+=(unzip)
if [ ${#MISSING[@]} -gt 0 ]; then
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo -n"
  echo "[android-res] apt-get install ${MISSING[*]}" >&2
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends "${MISSING[@]}" >/dev/null
fi

# 2. AARs -> BUILD/aar/<scope>/<name>/ ; their classes -> the scope's class folder.
explode() { # $1 folder holding *.aar, $2 class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -q -o "$j" -d "$2"
    done
  done
}
explode "$BUILD/aar/main" "$CLASSES"
explode "$BUILD/aar/test" "$TEST_CLASSES"

AAR_DIR=$BUILD/aar/main
GEN=$BUILD/generated-sources/r
OUT=$BUILD/android
rm -rf "$GEN" && mkdir -p "$GEN" "$OUT"

# 3. Resource dirs (app first = highest priority) and R packages of the AARs.
RES_ARGS=(-S "$BASEDIR/src/main/res")
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")
PKGS=()
[ -n "$APP_EXTRA" ] && IFS=: read -r -a PKGS <<<"$APP_EXTRA"
if [ -d "$AAR_DIR" ]; then
  for lib in "$AAR_DIR"/*/; do
    lib=${lib%/}
    if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
      RES_ARGS+=(-S "$lib/res")
    fi
    [ -d "$lib/assets" ] && ASSET_ARGS+=(-A "$lib/assets")
    # A library needs its own R class when it declares resources (R.txt not empty).
    if [ -s "$lib/R.txt" ] || { [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; }; then
      pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
  done
fi
EXTRA=$(printf '%s\n' ${PKGS[@]+"${PKGS[@]}"} | sed '/^$/d' | sort -u | paste -sd: -)

EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")

# 4. One aapt run: R.java for all packages + resource APK.
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"} \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  ${EXTRA_ARGS[@]+"${EXTRA_ARGS[@]}"} \
  -F "$OUT/resources.ap_"
