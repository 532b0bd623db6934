{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "lblStatus", "type": "Label", "parent": "", "left": 10, "top": 5, "width": 300, "height": 40,
   "text": "", "textSize": 20, "textColor": "#FF202020", "gravity": "center"},
  {"name": "lblMyIP", "type": "Label", "parent": "", "left": 10, "top": 45, "width": 300, "height": 25,
   "text": "", "textSize": 14, "textColor": "#FF606060", "gravity": "center"},
  {"name": "pgBar", "type": "ProgressBar", "parent": "", "left": 10, "top": 75, "width": 300, "height": 15},
  {"name": "ListView1", "type": "ListView", "parent": "", "left": 0, "top": 95, "width": 320, "height": 385,
   "hAnchor": "BOTH", "vAnchor": "BOTH"}
 ]}
