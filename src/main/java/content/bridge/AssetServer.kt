/*
 * Runs a local HTTP server on port 8080 that gives a WebView a fixed page, with whatever HTML was
 * last stored in responseBody shown in that page's frame. The outer page defines window.sf. Any
 * code that calls its result callbacks has the rows sent as JSON to android.getInfo, so the
 * hosting WebView must expose an object named android. Set responseBody before the frame is
 * loaded, because the frame fetches it from this same server.
 */
package content.bridge

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response

// Serves a page whose sf callbacks pass results to android.getInfo, and the stored savefrom response in its frame.
class AssetServer: NanoHTTPD(8080) {
   /**
    * Starts empty, so the frame gets a blank body until a caller stores HTML here. Each later
    * frame request is served the latest value.
    */
   var responseBody = ""

   override fun serve(session: IHTTPSession): Response {
      // Routing checks only the path. Unknown paths still get a 200 with a minimal page, not a
      // 404.
      return when(session.uri) {
         "/android_asset/mobile_script.html" -> {
           // All three result objects act the same way: showRows ignores hosting and passes rows
           // to show.
           newFixedLengthResponse(Response.Status.OK, "text/html", """
               <html>
               <head>
                   <meta http-equiv="content-type" content="text/html; charset=utf-8">
               </head>
               <body>
               <script type="text/javascript">
               window.sf = {
                 finishRequest:function(){},
                 enableElement: function(){},
                 videoResult : {
                   showRows: function(rows, hosting) {
                     this.show(rows);
                   },
                   show: function(param){
                     android.getInfo(JSON.stringify(param));
                   }
                 },
                 result : {
                   showRows: function(rows, hosting) {
                     this.show(rows);
                   },
                   show: function(param){
                     android.getInfo(JSON.stringify(param));
                   }
                 },
                 audioResult : {
                   showRows: function(rows, hosting) {
                     this.show(rows);
                   },
                   show: function(param){
                     android.getInfo(JSON.stringify(param));
                   }
                 }
               };
               </script>
               <div id="sf_result">hi there</div>
               <iframe name="sf_frame" src="http://localhost:8080/android_asset/savefrom_response.html"></iframe>
               </body>
               </html>
     """.trimIndent())
   }
         "/android_asset/savefrom_response.html" -> newFixedLengthResponse(Response.Status.OK, "text/html", responseBody)
         else -> newFixedLengthResponse(Response.Status.OK, "text/html",
         """<html><head><meta name="viewport" content="width=device-width, minimum-scale=0.1"><title>favicon.ico (16×16)</title></head><body></body></html>""")
      }
   }
}
