{"variant": {"width": 300, "height": 80},
 "views": [
  {"name": "edtStornoOk", "type": "EditText", "parent": "", "left": 0, "top": 0, "width": 300, "height": 80,
   "text": "", "textSize": 18, "textColor": "#FF000000", "color": "#FFFFFFFF"}
 ]}
