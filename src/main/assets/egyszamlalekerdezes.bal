{"variant": {"width": 320, "height": 200},
 "views": [
  {"name": "lblTrnIdCim", "type": "Label", "parent": "", "left": 5, "top": 5, "width": 100, "height": 40,
   "text": "NAV trnid:", "textSize": 14, "gravity": "center_vertical"},
  {"name": "lblTrnId", "type": "Label", "parent": "", "left": 105, "top": 5, "width": 210, "height": 40,
   "text": "", "textSize": 14, "gravity": "center_vertical"},
  {"name": "lblResultCim", "type": "Label", "parent": "", "left": 5, "top": 50, "width": 100, "height": 40,
   "text": "NAV státusz:", "textSize": 14, "gravity": "center_vertical"},
  {"name": "lblResult", "type": "Label", "parent": "", "left": 105, "top": 50, "width": 210, "height": 40,
   "text": "", "textSize": 14, "typeface": "DEFAULT_BOLD", "gravity": "center_vertical"},
  {"name": "btnFizetes", "type": "Button", "parent": "", "left": 5, "top": 100, "width": 150, "height": 45,
   "text": "FIZETÉS", "textSize": 14},
  {"name": "btnFizetesStat", "type": "Button", "parent": "", "left": 165, "top": 100, "width": 150, "height": 45,
   "text": "FIZETÉSI NAPLÓ", "textSize": 14}
 ]}
