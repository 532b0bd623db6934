{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "clvItemList", "type": "customlistview", "parent": "", "left": 0, "top": 0, "width": 320, "height": 420, "vAnchor": "BOTH"},
  {"name": "btnUjCeg", "type": "swiftbutton", "parent": "", "left": 0, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "ÚJ CÉG"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
