{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "ScrollView1", "type": "ScrollView", "parent": "", "left": 0, "top": 0, "width": 320, "height": 420, "innerHeight": 600, "hAnchor": "BOTH", "vAnchor": "BOTH"},
  {"name": "pnlFooter", "type": "Panel", "parent": "", "left": 0, "top": 420, "width": 320, "height": 60, "hAnchor": "BOTH", "vAnchor": "BOTTOM"},
  {"name": "btnMent", "type": "swiftbutton", "parent": "pnlFooter", "left": 5, "top": 5, "width": 150, "height": 50, "text": "MENTÉS"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "pnlFooter", "left": 165, "top": 5, "width": 150, "height": 50, "text": "VISSZA"}
 ]}
