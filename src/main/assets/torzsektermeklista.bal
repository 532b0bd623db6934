{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "pnlHeader", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 320, "height": 50, "hAnchor": "BOTH", "tag": "PANEL"},
  {"name": "txtSFilter", "type": "EditText", "parent": "pnlHeader", "left": 5, "top": 5, "width": 190, "height": 40, "hAnchor": "BOTH", "hint": "Keresés (megnevezés)"},
  {"name": "btnFilter", "type": "Button", "parent": "pnlHeader", "left": 200, "top": 5, "width": 40, "height": 40, "hAnchor": "RIGHT",
   "text": "\uf0b0", "typeface": "FONTAWESOME", "textSize": 18},
  {"name": "btnExportImport", "type": "Button", "parent": "pnlHeader", "left": 245, "top": 5, "width": 70, "height": 40, "hAnchor": "RIGHT", "text": "EXP/IMP", "textSize": 11},
  {"name": "clvItemList", "type": "customlistview", "parent": "", "left": 0, "top": 50, "width": 320, "height": 370, "hAnchor": "BOTH", "vAnchor": "BOTH"},
  {"name": "btnUjTermek", "type": "swiftbutton", "parent": "", "left": 0, "top": 425, "width": 160, "height": 50, "vAnchor": "BOTTOM", "text": "ÚJ TERMÉK"},
  {"name": "btnVissza", "type": "swiftbutton", "parent": "", "left": 160, "top": 425, "width": 160, "height": 50, "hAnchor": "RIGHT", "vAnchor": "BOTTOM", "text": "VISSZA"}
 ]}
