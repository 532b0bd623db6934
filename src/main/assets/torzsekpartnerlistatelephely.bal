{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "txtSFilter", "type": "EditText", "parent": "", "left": 5, "top": 5, "width": 310, "height": 40, "hint": "Keresés (partner, telephely)"},
  {"name": "clvItemList", "type": "customlistview", "parent": "", "left": 0, "top": 50, "width": 320, "height": 370, "vAnchor": "BOTH"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
