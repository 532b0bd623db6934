{"variant": {"width": 320, "height": 150},
 "views": [
  {"name": "lblNev", "type": "Label", "parent": "", "left": 5, "top": 2, "width": 230, "height": 26, "hAnchor": "BOTH", "textSize": 16, "textColor": "#FF000000", "typeface": "DEFAULT_BOLD"},
  {"name": "lblVevokod", "type": "Label", "parent": "", "left": 240, "top": 2, "width": 75, "height": 26, "hAnchor": "RIGHT", "textSize": 13, "textColor": "#FF404040", "gravity": "right"},
  {"name": "lblCim", "type": "Label", "parent": "", "left": 5, "top": 30, "width": 310, "height": 36, "hAnchor": "BOTH", "textSize": 13, "textColor": "#FF303030"},
  {"name": "lblAdoszam", "type": "Label", "parent": "", "left": 5, "top": 68, "width": 180, "height": 28, "textSize": 13, "textColor": "#FF303030"},
  {"name": "btnAdoszell", "type": "Button", "parent": "", "left": 215, "top": 66, "width": 100, "height": 32, "hAnchor": "RIGHT", "text": "NAV adat", "textSize": 11},
  {"name": "btnKivalaszt", "type": "swiftbutton", "parent": "", "left": 60, "top": 102, "width": 200, "height": 44, "text": "KIVÁLASZT"}
 ]}
