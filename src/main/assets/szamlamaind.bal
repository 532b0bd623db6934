{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "pnlDatumok", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 320, "height": 420, "hAnchor": "BOTH"},
  {"name": "lblKeltdat", "type": "Label", "parent": "pnlDatumok", "left": 10, "top": 10, "width": 300, "height": 40, "textSize": 16, "textColor": "#FF000000"},
  {"name": "lblTeljdat", "type": "Label", "parent": "pnlDatumok", "left": 10, "top": 60, "width": 300, "height": 40, "textSize": 16, "textColor": "#FF000000"},
  {"name": "lblFizdat", "type": "Label", "parent": "pnlDatumok", "left": 10, "top": 110, "width": 300, "height": 40, "textSize": 16, "textColor": "#FF000000"},
  {"name": "chkFolyamatostelj", "type": "CheckBox", "parent": "pnlDatumok", "left": 10, "top": 160, "width": 300, "height": 40, "text": "Folyamatos teljesítés"},
  {"name": "lblIdoszakkezdete", "type": "Label", "parent": "pnlDatumok", "left": 10, "top": 210, "width": 300, "height": 40, "textSize": 16, "textColor": "#FF000000", "visible": false},
  {"name": "lblIdoszakvege", "type": "Label", "parent": "pnlDatumok", "left": 10, "top": 260, "width": 300, "height": 40, "textSize": 16, "textColor": "#FF000000", "visible": false}
 ]}
