package com.obroren.dm;

/**
 * An error (or warning) met while reading or writing a model object: the model class and key it
 * belongs to, the exception, and how often it occurred.
 */
public class ErrorInfo {

  private String m_modelClass;
  private Object m_modelKey;
  private boolean m_isWarning;
  private Exception m_error;
  private int m_numOccurences = 1;

  public ErrorInfo(String modelClass, Object modelKey, boolean isWarning, Exception error) {
    m_modelClass = modelClass;
    m_modelKey = modelKey;
    m_isWarning = isWarning;
    m_error = error;
  }

  public String getModelClass() {
    return m_modelClass;
  }

  public Object getModelKey() {
    return m_modelKey;
  }

  public boolean isWarning() {
    return m_isWarning;
  }

  public Exception getError() {
    return m_error;
  }

  /**
   * @return the message of the exception, "" when it has none
   */
  public String getErrorMessage() {
    String msg = m_error == null ? null : m_error.getMessage();
    return msg == null ? "" : msg;
  }

  public int getNumOccurences() {
    return m_numOccurences;
  }

  public void incrementNumOccurences() {
    m_numOccurences++;
  }

  public String getGuiFriendlyErrorMessage(int lineLength) {
    return getGUIFriendlyString(getErrorMessage(), lineLength);
  }

  /**
   * Breaks a message into lines of at most lineLength characters, at spaces where it can. Line
   * breaks already in the message stay.
   *
   * @return the broken message, "" for null
   */
  public static String getGUIFriendlyString(String message, int lineLength) {
    if (message == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    String[] lines = message.split("\n", -1);
    for (int i = 0; i < lines.length; i++) {
      if (i > 0) {
        sb.append('\n');
      }
      String line = lines[i];
      while (line.length() > lineLength) {
        int cut = line.lastIndexOf(' ', lineLength);
        if (cut <= 0) {
          cut = lineLength;
        }
        sb.append(line.substring(0, cut)).append('\n');
        line = line.substring(cut).trim();
      }
      sb.append(line);
    }
    return sb.toString();
  }

  /**
   * Two errors are equal when they belong to the same model class and key, are of the same kind
   * and carry the same message.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof ErrorInfo)) {
      return false;
    }
    ErrorInfo e = (ErrorInfo) obj;
    return String.valueOf(m_modelClass).equals(String.valueOf(e.m_modelClass))
        && String.valueOf(m_modelKey).equals(String.valueOf(e.m_modelKey))
        && m_isWarning == e.m_isWarning
        && getErrorMessage().equals(e.getErrorMessage());
  }

  public int hashCode() {
    return String.valueOf(m_modelClass).hashCode() * 31 + getErrorMessage().hashCode();
  }

  public String toString() {
    return (m_isWarning ? "Warning: " : "Error: ") + getErrorMessage();
  }
}
