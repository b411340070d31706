-- Platform settings read by the Java side at start.
-- The audit and splash-image server; stubs/splash-server serves it on this machine.
plat_url = "http://127.0.0.1:18731"
