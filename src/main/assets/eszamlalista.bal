{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "lvRendelesek", "type": "ListView", "parent": "", "left": 0, "top": 0, "width": 320, "height": 420, "hAnchor": "BOTH", "vAnchor": "BOTH"},
  {"name": "btnUj", "type": "swiftbutton", "parent": "", "left": 0, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "ÚJ RENDELÉS"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 425, "width": 160, "height": 50, "hAnchor": "RIGHT", "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
