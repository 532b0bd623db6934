{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "lblFile", "type": "Label", "parent": "", "left": 10, "top": 5, "width": 300, "height": 30, "textSize": 15, "textColor": "#FF202020", "hAnchor": "BOTH"},
  {"name": "lblDir", "type": "Label", "parent": "", "left": 10, "top": 35, "width": 300, "height": 25, "textSize": 13, "textColor": "#FF404040", "hAnchor": "BOTH"},
  {"name": "lvDir", "type": "ListView", "parent": "", "left": 10, "top": 60, "width": 300, "height": 220, "hAnchor": "BOTH", "vAnchor": "BOTH"},
  {"name": "edtEmail", "type": "EditText", "parent": "", "left": 10, "top": 285, "width": 300, "height": 45, "hint": "E-mail cím", "singleLine": true, "hAnchor": "BOTH", "vAnchor": "BOTTOM"},
  {"name": "btnMentes", "type": "Button", "parent": "", "left": 10, "top": 335, "width": 145, "height": 45, "text": "MENTÉS IDE", "vAnchor": "BOTTOM"},
  {"name": "btnEmail", "type": "Button", "parent": "", "left": 165, "top": 335, "width": 145, "height": 45, "text": "E-MAIL", "hAnchor": "RIGHT", "vAnchor": "BOTTOM"},
  {"name": "btnNyomtat", "type": "Button", "parent": "", "left": 10, "top": 385, "width": 300, "height": 45, "text": "NYOMTATÁS", "hAnchor": "BOTH", "vAnchor": "BOTTOM"},
  {"name": "btnVissza", "type": "Button", "parent": "", "left": 10, "top": 432, "width": 300, "height": 45, "text": "VISSZA", "hAnchor": "BOTH", "vAnchor": "BOTTOM"}
 ]}
