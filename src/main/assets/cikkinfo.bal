{"variant": {"width": 320, "height": 80},
 "views": [
  {"name": "lblMegnevezes", "type": "Label", "parent": "", "left": 5, "top": 2, "width": 310, "height": 28, "hAnchor": "BOTH", "textSize": 16, "textColor": "#FF000000", "typeface": "DEFAULT_BOLD"},
  {"name": "lblCikkszam", "type": "Label", "parent": "", "left": 5, "top": 34, "width": 100, "height": 40, "textSize": 13, "textColor": "#FF404040"},
  {"name": "lblBruttoAr", "type": "Label", "parent": "", "left": 110, "top": 34, "width": 130, "height": 40, "hAnchor": "BOTH", "textSize": 14, "textColor": "#FF202020", "gravity": "right"},
  {"name": "lblAfa", "type": "Label", "parent": "", "left": 245, "top": 34, "width": 70, "height": 40, "hAnchor": "RIGHT", "textSize": 13, "textColor": "#FF404040", "gravity": "right"}
 ]}
