#!/usr/bin/env bash
# Stand-in for the audit and splash-image server that UnitySplashSDK asks at start: it serves the
# static files under www/ on this machine, at the plat_url of src/main/assets/platform/platform.lua.
# /api/api_audit.php answers the audit (the query string is ignored); the maintenance image lies
# under splash/<package name>/.
cd "$(dirname "$0")/www" && exec python3 -m http.server 18731 --bind 127.0.0.1
