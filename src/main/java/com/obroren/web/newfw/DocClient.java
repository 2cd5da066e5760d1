package com.obroren.web.newfw;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The abstract base class for all
 * <code>DocClient</code>
 * implementations. The class
 * contains methods that are common to all the classes, regardless of
 * functional area.  Besides functionality, the class also provides infor-
 * mation such as
 * the numeric constant representing the
 * <code>DocClient</code>
 * type and the the associated
 * <code>Doc</code>
 * type.
 *
 */
public abstract class DocClient implements FabricWatchConstants {

  private int type;
  private FabricWatchContext context;

   private Doc doc;
   private Doc backupDoc;
   private DocFactory df;

   private static final String SWITCH_COMMIT_URL = "CommitTransResponse.html?pollfile=";
   private static final String POLLFILE = "pollfile";


  /**
   * Returns the type of this
   * <code>DocClient</code>
   * instance.
   *
   * @return the <code>int</code>
   * representing this <code>DocClient</code>
   * type
   */
  final public int getType() {
    return type;
  }

  /**
   * Sets the type of this
   * <code>DocClient</code>
   * instance.
   *
   * @param type the <code>int</code> representing this <code>DocClient</code> instance.
   */
  final public void setType(int type) {
    this.type = type;
  }

   /**
    * Returns the context.
    *
    * @return the context.
    */
   final public FabricWatchContext getContext() {
	  return context;
   }

   /**
    * Sets the context.
    *
    * @param context
    */
   final public void setContext(FabricWatchContext context) {
	  this.context = context;
   }

  /**
   * Retrieves the
   * <code>Doc</code> from the switch.
   *
   * @return the <code>Doc</code> immediately after the call
   * @see #putDoc
   */
  public abstract Doc getDoc() throws SwitchException;

  /**
   * Sends the given
   * <code>Doc</code> to the switch.
   *
   * @return An <code>Object</code> containing the results of this
   * operation
   * @see #getDoc
   */
  public abstract Object putDoc(Doc doc) throws SwitchException;

   /**
    * Static, so one setting applies to every DocClient instance.
    */
   public static boolean simulate = false;

   public static void setSimulate( boolean value ) {
      simulate = value;
   }

   public Doc getDocInstance() { return doc; }

   public void setDocInstance(Doc doc) { this.doc = doc; }

   public Doc getBackupDoc() { return backupDoc; }

   public void setBackupDoc(Doc backdoc) { this.backupDoc = backdoc; }

   public String getSwitchResponse() {
      return FabricWatchUtil.getResponse();
   }

   /**
    * Only the presence of the ErrorCode key counts; its value is not checked.
    */
   public boolean hasPostResponse(HashMap m) {
      boolean rc = false;
      if( m != null )
         rc = m.containsKey("ErrorCode");
      return rc;
   }

   /**
    * Returns 0 when the map is null, the key is missing or the value is not numeric, so 0 cannot
    * be told apart from an absent code.
    */
   public int getErrorCode(HashMap m) {
      int ec = 0;
      try {
         if( m != null ) {
            String err = (String)m.get("ErrorCode");
            if( err !=null )
               ec = Integer.valueOf(err).intValue();
         }
      } catch( Exception e ) {}
      return ec;
   }

   /**
    * Each semicolon-separated part becomes a line, for example "a;b" gives "a\nb\n". A missing
    * ErrorMessage makes StringTokenizer throw, which is caught, and an empty string is returned.
    */
   public String getErrorMessage(HashMap m) {
      StringBuffer msg = new StringBuffer("");
      try {
         if( m != null ) {
            String err = (String)m.get("ErrorMessage");
            StringTokenizer stk = new StringTokenizer(err, ";");
            while( stk.hasMoreTokens() )
               msg.append(stk.nextToken() + "\n");
         }
      } catch( Exception e ) {}
      return msg.toString();
   }

  /**
   * Sends a GET request to the switch and returns the parsed response.
   *
   * @param html the request to send to the switch
   */
  public Iterator doGet(String html)
      throws SwitchException
   {
      URL urlContext = null;
      Iterator result = null;
      InputStream in = null;
      // SwitchException passes through unchanged. Any other failure is logged and rewrapped with
      // only its message. The stream is closed in all cases, and errors from close are ignored.
      try {
         urlContext = getContext().getDocumentBase();
         in = getContext().sendRequest(html, urlContext, true);
         result = FabricWatchUtil.parseInputStream(in);
      }catch (SwitchException e) {
         throw e;
      }catch (Exception e){
         Debug.printTrace(e);
         throw new SwitchException(e.getMessage());
      }finally{
         try{
            if (in != null){
               in.close();
            }
         }catch (Exception e){
         }
      }
      return result;
   }

  /**
   * Sends a GET request to the switch and returns the response parsed
   * so that the order of its key value pairs is kept.
   *
   * @param html the request to send to the switch
   */
  public Iterator doOrderedGet(String html)
      throws SwitchException
   {
      URL urlContext = null;
      Iterator result = null;
      InputStream in = null;
      try {
         // Same flow as doGet; only the parser differs, keeping key order.
         urlContext = getContext().getDocumentBase();
         in = getContext().sendRequest(html, urlContext, true);
         result = FabricWatchUtil.parseOrderedInputStream(in);
      }catch (SwitchException e) {
         throw e;
      }catch (Exception e){
         Debug.printTrace(e);
         throw new SwitchException(e.getMessage());
      }finally{
         try{
            if (in != null){
               in.close();
            }
         }catch (Exception e){
         }
      }
      return result;
   }

  /**
   * Sends the URL encoded <i>setStr</i> as the value of <i>setKey</i>
   * to the switch.
   *
   * @param setKey the name of the parameter the value is assigned to
   * @param setStr the value to send
   * @param html the request to send to the switch
   * @exception SwitchException
   */
  public Iterator doSet(String setKey, String setStr, String html)
      throws SwitchException
   {
      StringBuffer sb = new StringBuffer();
      // Only the value is URL encoded, for example "a b" becomes "a+b". setKey is sent as is.
      sb.append(setKey+"="+
                URLEncoder.encode(setStr));

      return doSet(sb.toString(), html);
   }

  /**
   * Posts the request body to the switch and returns the parsed response.
   *
   * @param setStr the request body to send
   * @param html the request to send to the switch
   * @exception SwitchException
   */
  public Iterator doSet(String setStr, String html)
      throws SwitchException
   {
      URL urlContext = null;
      Iterator result = null;
      InputStream in = null;
      try {
         // setStr is sent as the request body without further encoding, so callers must encode
         // values themselves, as the three-argument doSet does.
         urlContext = getContext().getDocumentBase();
         in = getContext().sendRequest(html, urlContext, setStr, true);
         result = FabricWatchUtil.parseInputStream(in);
      }catch (SwitchException e) {
         throw e;
      }catch (Exception e){
         Debug.printTrace(e);
         throw new SwitchException(e.getMessage());
      }finally{
         try{
            if (in != null){
               in.close();
            }
         }catch (Exception e){
         }
      }
      return result;
   }


   /**
    * Returns null both when the map is null and when it has no pollfile entry.
    */
   public String getPollingFile(HashMap map){
      String key = POLLFILE;
      if (map != null){
         String pollFile = (String)map.get(key);
         return pollFile;
      }
      return null;
   }


   public Object pollResponse(String pollFile)
      throws SwitchException
   {
      URL urlContext = null;
      int retval = 0;
      BufferedReader in = null;
      try{
         // pollFile is appended to the commit URL without encoding.
         urlContext = getContext().getDocumentBase();

         in = new BufferedReader(
            new InputStreamReader(
               getContext().sendRequest(SWITCH_COMMIT_URL+pollFile,
                                         urlContext,
                                         false)));
         Iterator result = FabricWatchUtil.parseInputStream(in);
         // Only the first parsed map is returned. An empty response falls through to return null.
         if (result != null && result.hasNext()){
            return (HashMap)result.next();
         }

      }catch (SwitchException e) {
         throw e;
      }catch (Exception e){
         Debug.printTrace(e);
         throw new SwitchException(e.getMessage());
      }finally{
         try{
            if (in != null){
               in.close();
            }
         }catch (Exception e){
         }
      }
      return null;
   }
}
