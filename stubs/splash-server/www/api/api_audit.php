{"about": "Stand-in audit answer served by stubs/splash-server/serve.sh: in maintenance, showing splash/<package>/maintain.png.",
 "in_maintain": 1,
 "image_url": "http://127.0.0.1:18731/splash/",
 "image_name": "maintain.png"}
