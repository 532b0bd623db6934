{"variant": {"width": 320, "height": 480},
 "views": [
  {"name": "ImageView1", "type": "ImageView", "parent": "", "left": 10, "top": 90, "width": 300, "height": 300,
   "color": "#FF00796B", "visible": false}
 ]}
