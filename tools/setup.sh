#!/usr/bin/env bash
# Installs the Debian packages the build needs (aapt makes R and the resource APK from
# android-framework-res; unzip unpacks the AARs). Needs root, as on the project's machines.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res unzip
fi
