{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "clvItemList", "type": "customlistview", "parent": "", "left": 0, "top": 0, "width": 320, "height": 420, "vAnchor": "BOTH"},
  {"name": "btnIndit", "type": "swiftbutton", "parent": "", "left": 0, "top": 425, "width": 160, "height": 50, "text": "INDÍT", "vAnchor": "BOTTOM"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 425, "width": 160, "height": 50, "text": "VISSZA", "vAnchor": "BOTTOM"}
 ]}
