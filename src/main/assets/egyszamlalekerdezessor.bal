{"variant": {"width": 320, "height": 100},
 "views": [
  {"name": "lblAdat", "type": "Label", "parent": "", "left": 5, "top": 3, "width": 310, "height": 45,
   "text": "", "textSize": 14, "typeface": "DEFAULT_BOLD"},
  {"name": "lblMenny", "type": "Label", "parent": "", "left": 5, "top": 52, "width": 70, "height": 40,
   "text": "", "textSize": 14, "gravity": "right|center_vertical"},
  {"name": "lblMe", "type": "Label", "parent": "", "left": 80, "top": 52, "width": 95, "height": 40,
   "text": "", "textSize": 14, "gravity": "center_vertical"},
  {"name": "lblAfasz", "type": "Label", "parent": "", "left": 180, "top": 52, "width": 45, "height": 40,
   "text": "", "textSize": 14, "gravity": "center_vertical"},
  {"name": "lblBruttoAr", "type": "Label", "parent": "", "left": 225, "top": 52, "width": 90, "height": 40,
   "text": "", "textSize": 14, "gravity": "right|center_vertical"}
 ]}
