{"variant": {"width": 320, "height": 150},
 "views": [
  {"name": "lblBsz", "type": "Label", "parent": "", "left": 3, "top": 5, "width": 103, "height": 30,
   "text": "", "textSize": 12, "typeface": "DEFAULT_BOLD", "gravity": "center_vertical"},
  {"name": "lblKeltdat", "type": "Label", "parent": "", "left": 106, "top": 5, "width": 105, "height": 30,
   "text": "", "textSize": 14, "gravity": "center"},
  {"name": "lblBrutto", "type": "Label", "parent": "", "left": 211, "top": 5, "width": 109, "height": 30,
   "text": "", "textSize": 14, "gravity": "center"},
  {"name": "lblAdat", "type": "Label", "parent": "", "left": 5, "top": 38, "width": 310, "height": 52,
   "text": "", "textSize": 13},
  {"name": "chkNyomt", "type": "CheckBox", "parent": "", "left": 5, "top": 97, "width": 140, "height": 45,
   "text": "Nyomtat", "textSize": 14},
  {"name": "lblNavResult", "type": "Label", "parent": "", "left": 5, "top": 97, "width": 200, "height": 45,
   "text": "", "textSize": 14, "gravity": "center_vertical"},
  {"name": "btnKivalaszt", "type": "swiftbutton", "parent": "", "left": 210, "top": 97, "width": 105, "height": 45,
   "text": "STORNÓ", "textSize": 14, "textColor": "#FFFFFFFF", "props": {"PrimaryColor": "#FFF84444", "SecondaryColor": "#FF0E0E0D"}}
 ]}
