{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "lblStatus", "type": "Label", "parent": "", "left": 10, "top": 5, "width": 300, "height": 30, "text": "", "textSize": 14, "textColor": "#FF202020", "hAnchor": "BOTH"},
  {"name": "lblText", "type": "Label", "parent": "", "left": 10, "top": 40, "width": 300, "height": 250, "textSize": 11, "textColor": "#FF000000", "color": "#FFFFFFFF", "hAnchor": "BOTH", "vAnchor": "BOTH"},
  {"name": "lvNyomtatok", "type": "ListView", "parent": "", "left": 10, "top": 300, "width": 300, "height": 70, "hAnchor": "BOTH", "vAnchor": "BOTTOM"},
  {"name": "btnNyomtat", "type": "Button", "parent": "", "left": 10, "top": 380, "width": 145, "height": 45, "text": "NYOMTATÁS", "vAnchor": "BOTTOM"},
  {"name": "btnEmail", "type": "Button", "parent": "", "left": 165, "top": 380, "width": 145, "height": 45, "text": "PDF E-MAIL", "hAnchor": "RIGHT", "vAnchor": "BOTTOM"},
  {"name": "btnVissza", "type": "Button", "parent": "", "left": 10, "top": 430, "width": 300, "height": 45, "text": "VISSZA", "hAnchor": "BOTH", "vAnchor": "BOTTOM"}
 ]}
