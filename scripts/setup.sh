#!/usr/bin/env bash
# One-time machine setup (Debian 12): Debian's aapt (v1, Android 10) and the API-29
# framework-res.apk it compiles against; unzip/perl are used by the build helper scripts.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update
  $sudo env DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip perl
fi
aapt version
