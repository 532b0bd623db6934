{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "lblInfo", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 300, "height": 80, "textSize": 13, "textColor": "#FF202020"},
  {"name": "btnPartnerExport", "type": "swiftbutton", "parent": "", "left": 20, "top": 100, "width": 280, "height": 50, "text": "PARTNEREK EXPORTJA"},
  {"name": "btnPartnerImport", "type": "swiftbutton", "parent": "", "left": 20, "top": 160, "width": 280, "height": 50, "text": "PARTNEREK IMPORTJA"},
  {"name": "btnTermekExport", "type": "swiftbutton", "parent": "", "left": 20, "top": 220, "width": 280, "height": 50, "text": "TERMÉKEK EXPORTJA"},
  {"name": "btnTermekImport", "type": "swiftbutton", "parent": "", "left": 20, "top": 280, "width": 280, "height": 50, "text": "TERMÉKEK IMPORTJA"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
