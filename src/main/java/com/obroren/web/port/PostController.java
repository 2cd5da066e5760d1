/*
 * Posts form-encoded port settings to the switch through a SecureRequest and turns failures into
 * PortActionFailedException. postData calls doSet, which sends key=URL-encoded data to the named
 * page relative to the factory code base and reads the HTTP status. It then parses the reply body
 * and checks the ErrorCode of the last record, throwing with the semicolon-split ErrorMessage when
 * the code is negative. postData throws again, with text from getErrorMessage, for any status
 * other than 200, including the 0 that doSet returns after other exceptions. One shared instance
 * is created on first use.
 */
package com.obroren.web.port;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class PostController
{
    private static PostController m_instance = null;

    private PostController()
    {
    }

    public static PostController getInstance()
    {
        if ( m_instance == null )
        {
            m_instance = new PostController();
        }
        return m_instance;
    }

   /**
    * The form key is the page name before ".htm".
    */
   public void postData( String htmlFile, String data, JApplet context ) throws PortActionFailedException
   {
      Debug.log.println("Post Data ======>\n" + data);

      int result = doSet( htmlFile, data, context );

      if( result != 200 )
      {
          throw new PortActionFailedException( "Failed to post data to the switch.\n" + getErrorMessage(result));
      }
   }

    /**
     * The caller supplies the form key instead of deriving it from the page name.
     */
    public void postData(String key, String htmlFile, String data, JApplet context ) throws PortActionFailedException
   {
      Debug.log.println("Post Data ======>\n" + data);

      int result = doSet( key, htmlFile, data, context );

      if( result != 200 )
      {
          throw new PortActionFailedException( "Failed to post data to the switch.\n" + getErrorMessage(result));
      }
   }


   public void postData( ArrayList portList, String htmlFile ) throws PortActionFailedException
   {

   }

   /**
    * Codes -4 to -1 map to fixed texts; any other code is appended as a number, e.g. 404 gives
    * "Http Error :: 404" and 0 gives "Http Error :: 0".
    */
   private String getErrorMessage( int errorCode )
   {
       StringBuffer errorMessage = new StringBuffer();
       errorMessage.append("Http Error :: ");

       switch ( errorCode )
       {
           case -4:
           {
               errorMessage.append("Ficon busy error");
               break;
           }

           case -3:
           {
               errorMessage.append("Security error");
               break;
           }

           case -2:
           {
               errorMessage.append("Time out error");
               break;
           }

           case -1:
           {
               errorMessage.append("Fatal communication error");
               break;
           }

           default:
           {
              errorMessage.append(errorCode);
           }
       }
       return errorMessage.toString();
   }


  private int doSet(String html, String data, JApplet context) throws PortActionFailedException
  {
    URL swUrl = null;
    int result = 0;
    Hashtable params = null;
    Iterator resultItr = null;
    HashMap resultMap = null;
    SecureRequest request = null;
    Response response = null;

    // "ports.htm" gives key "ports"; a name without ".htm" makes indexOf return -1 and substring
    // throw before the try, so the exception reaches the caller directly.
    int index = html.indexOf(".htm");
    String key = html.substring(0,index);

    StringBuffer sb = new StringBuffer();
    // The one-argument URLEncoder.encode uses the platform's default charset.
    sb.append(key+"=" + URLEncoder.encode(data));
    System.out.println("setStr");
    System.out.println(sb.toString());

    try
    {
        params = new Hashtable();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        URL codeBase =  AdvSwitchFactory.getInstance().getCodeBase();

        request = new SecureRequest(html, params, sb.toString(), context);

        response = request.sendWithRetry(codeBase);
        
        if (response != null)
        {
            result =  response.getStatus();
        }
        resultItr = SwitchUtil.parseInputStream(response.getData());

        // Only the last parsed record is kept and checked.
        while (resultItr != null && resultItr.hasNext())
        {
          resultMap = (HashMap)resultItr.next();
        }

                int errorCode = Integer.parseInt(resultMap.get("ErrorCode").toString());

        // A negative ErrorCode turns each semicolon-separated part into its own line, e.g. "a;b"
        // becomes "a\r\nb\r\n"; zero or positive falls through and the HTTP status is returned.
        if(errorCode < 0){
                    String errorMessage = (String)resultMap.get("ErrorMessage");
                    StringTokenizer tok = new StringTokenizer(errorMessage,";");
                    String tokenizedMessage = "";

                    while(tok.hasMoreTokens()){
                        tokenizedMessage = tokenizedMessage + tok.nextToken() + "\r\n";
                    }

                    throw new PortActionFailedException(tokenizedMessage);
                }

        System.out.println("Got response status from the switch" + result);
     }

    catch(Exception e)
    {
      System.out.println("Exception in HttpPost");
      e.printStackTrace();
      Debug.log.println("Exception in HttpPost");
      // Only PortActionFailedException is rethrown. Others, such as a null response or a missing
      // ErrorCode, are logged, and 0 is returned so the post reports as failed.
      result = 0;
      if ( e instanceof PortActionFailedException )
      {
          throw (PortActionFailedException) e;
      }
    }
    System.out.println("result of http  post : " + result);

    return result;
  }

  /**
   * Same flow as the other doSet, but the body is built from the caller's key.
   */
  private int doSet(String key, String html, String data, JApplet context) throws PortActionFailedException
  {
    URL swUrl = null;
    int result = 0;
    Hashtable params = null;
    Iterator resultItr = null;
    HashMap resultMap = null;
    SecureRequest request = null;
    Response response = null;

    int index = html.indexOf(".htm");

    StringBuffer sb = new StringBuffer();
    sb.append(key+"=" + URLEncoder.encode(data));
    System.out.println("setStr");
    System.out.println(sb.toString());

    try
    {
        params = new Hashtable();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        URL codeBase =  AdvSwitchFactory.getInstance().getCodeBase();

        request = new SecureRequest(html, params, sb.toString(), context);

        response = request.sendWithRetry(codeBase);

        if (response != null)
        {
            result =  response.getStatus();
        }
        resultItr = SwitchUtil.parseInputStream(response.getData());

        while (resultItr != null && resultItr.hasNext())
        {
          resultMap = (HashMap)resultItr.next();
        }

                int errorCode = Integer.parseInt(resultMap.get("ErrorCode").toString());

        if(errorCode < 0){
                    String errorMessage = (String)resultMap.get("ErrorMessage");
                    StringTokenizer tok = new StringTokenizer(errorMessage,";");
                    String tokenizedMessage = "";

                    while(tok.hasMoreTokens()){
                        tokenizedMessage = tokenizedMessage + tok.nextToken() + "\r\n";
                    }

                    throw new PortActionFailedException(tokenizedMessage);
                }

        System.out.println("Got response status from the switch" + result);
     }

    catch(Exception e)
    {
      System.out.println("Exception in HttpPost");
      e.printStackTrace();
      Debug.log.println("Exception in HttpPost");
      result = 0;
      if ( e instanceof PortActionFailedException )
      {
          throw (PortActionFailedException) e;
      }
    }
    System.out.println("result of http  post : " + result);

    return result;
  }
}
