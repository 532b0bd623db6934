{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "Panel1", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 320, "height": 50, "hAnchor": "BOTH"},
  {"name": "edtVonalkod", "type": "EditText", "parent": "Panel1", "left": 5, "top": 3, "width": 250, "height": 44, "hint": "Vonalkód / cikkszám", "singleLine": true},
  {"name": "lblBarcode", "type": "Label", "parent": "Panel1", "left": 260, "top": 3, "width": 55, "height": 44, "text": "", "typeface": "FONTAWESOME", "textSize": 22, "gravity": "center"},
  {"name": "CLVItemList", "type": "customlistview", "parent": "", "left": 0, "top": 52, "width": 320, "height": 370, "hAnchor": "BOTH", "vAnchor": "BOTH"},
  {"name": "btnUjtermek", "type": "swiftbutton", "parent": "", "left": 0, "top": 425, "width": 96, "height": 50, "text": "TERMÉK", "vAnchor": "BOTTOM"},
  {"name": "btnUjtermcsop", "type": "swiftbutton", "parent": "", "left": 112, "top": 425, "width": 96, "height": 50, "text": "CSOPORT", "vAnchor": "BOTTOM"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 224, "top": 425, "width": 96, "height": 50, "text": "VISSZA", "vAnchor": "BOTTOM"}
 ]}
