{"variant": {"width": 320, "height": 140},
 "views": [
  {"name": "lblMegnevezes", "type": "Label", "parent": "", "left": 5, "top": 2, "width": 250, "height": 30, "textSize": 16, "textColor": "#FF000000"},
  {"name": "btnTorol", "type": "swiftbutton", "parent": "", "left": 260, "top": 2, "width": 55, "height": 40, "text": "X"},
  {"name": "lblMenny", "type": "Label", "parent": "", "left": 5, "top": 45, "width": 90, "height": 40, "textSize": 16, "textColor": "#FF0000A0", "gravity": "center"},
  {"name": "lblMe", "type": "Label", "parent": "", "left": 100, "top": 45, "width": 60, "height": 40, "textSize": 14, "textColor": "#FF000000", "gravity": "center"},
  {"name": "lblBruttoar", "type": "Label", "parent": "", "left": 165, "top": 45, "width": 90, "height": 40, "textSize": 16, "textColor": "#FF0000A0", "gravity": "center"},
  {"name": "lblAfa", "type": "Label", "parent": "", "left": 260, "top": 45, "width": 55, "height": 40, "textSize": 14, "textColor": "#FF000000", "gravity": "center"},
  {"name": "lblFogydat", "type": "Label", "parent": "", "left": 5, "top": 90, "width": 150, "height": 40, "text": "Fogy. dátum", "textSize": 14, "textColor": "#FF0000A0"}
 ]}
