{"variant": {"width": 320, "height": 100},
 "views": [
  {"name": "CheckBox1", "type": "CheckBox", "parent": "", "left": 2, "top": 2, "width": 40, "height": 40},
  {"name": "lblMegnevezes", "type": "Label", "parent": "", "left": 45, "top": 2, "width": 270, "height": 28, "hAnchor": "BOTH", "textSize": 16, "textColor": "#FF000000", "typeface": "DEFAULT_BOLD"},
  {"name": "lblCikkszam", "type": "Label", "parent": "", "left": 5, "top": 34, "width": 100, "height": 24, "textSize": 13, "textColor": "#FF404040"},
  {"name": "lblBruttoAr", "type": "Label", "parent": "", "left": 110, "top": 34, "width": 130, "height": 24, "hAnchor": "BOTH", "textSize": 14, "textColor": "#FF202020", "gravity": "right"},
  {"name": "lblAfa", "type": "Label", "parent": "", "left": 245, "top": 34, "width": 70, "height": 24, "hAnchor": "RIGHT", "textSize": 13, "textColor": "#FF404040", "gravity": "right"},
  {"name": "btnKivalaszt", "type": "swiftbutton", "parent": "", "left": 60, "top": 60, "width": 200, "height": 38, "text": "KIVÁLASZT"}
 ]}
