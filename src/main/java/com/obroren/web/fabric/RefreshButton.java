/*
 * Extends ViewSizeButton with a refresh state in which the label turns bold and the button's icons
 * cycle on a background thread, one every 300 ms. Leaving that state turns the label plain, stops
 * the cycling and puts back the first icon; a click also stops the cycling before the inherited
 * action runs. The icon names are loaded against the applet's code base into m_icons, which the
 * animator shares and reads by index.
 */
package com.obroren.web.fabric;

import com.obroren.web.switchview.ImageDownLoader;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 *
 * <P>RefreshButton subclasses
 *
 * com.obroren.web.fabric.ViewSizeButton
 * and cycles through its icons while in the refresh state.
 *
*/
public class RefreshButton extends ViewSizeButton {


    protected boolean refreshState;
    /**
     * Index 0 is the idle icon shown outside the refresh state; the animation cycles through every
     * entry, index 0 included.
     */
    protected Icon[] m_icons;
    /**
     * Created on the first switch into the refresh state and reused after that, so all later
     * starts and stops act on one Animator.
     */
    private Animator animator;

    public RefreshButton(String label,
                       String targetPage,
                       String parameters,
                       String[] buttonIcons,
                       String toolTipText,
                       String statusBarMessage,
                       Dimension buttonSize,
                       Applet targetApplet,
                       AppletContext targetFrame,
                       boolean disableContextMenu,
                       boolean redirect,
                       int nullDefault,
                       Dimension viewSize
                       ) {

        // Only the first icon name goes to the superclass, so an empty buttonIcons array throws
        // here.
        super(label,
              targetPage,
              parameters,
              buttonIcons[0],
              toolTipText,
              statusBarMessage,
              buttonSize,
              targetApplet,
              targetFrame,
              disableContextMenu,
              redirect,
              nullDefault,
              viewSize);

        // setIcons needs m_applet, which the superclass constructor has already set, and must run
        // before setRefreshState(false), which reads m_icons[0].
        setIcons(buttonIcons);
        setRefreshState(false);
    }


    public void setIcons(String[] icons) {
        m_icons = new Icon[icons.length];
        // The loop below reads iconImages by the same index as the names, so it expects at least
        // icons.length images back.
        Image[] iconImages =
            ImageDownLoader.getImages(m_applet.getCodeBase(),
                                      icons);
        for(int it = 0;it < icons.length; it++) {
            //@todo:  Dude!  You have to check the return values!
            m_icons[it] = new ImageIcon(iconImages[it]);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if ( animator != null ) {
            animator.stopAnim();
        }
        super.actionPerformed(evt);
    }


    public void setRefreshState(boolean state) {
        Font currentFont = getFont();
        if (state) {
            setFont(new Font(currentFont.getName(),
                             Font.BOLD,
                             currentFont.getSize()));
            // Lazy creation means a button that never refreshes never allocates the animator or
            // its thread.
            if ( animator == null ) {
                animator = new Animator(m_icons, this);
            }
               // Has no effect while the animation is already running.
               animator.startAnim();
        }
        else {
            setFont(new Font(currentFont.getName(),
                             Font.PLAIN,
                             currentFont.getSize()));
               if ( animator != null ) {
                animator.stopAnim();
               }
            // Puts back the idle icon, since the animation may have left any frame showing.
            setIcon(m_icons[0]);
        }
    }

      //Runs a thread with the animations
      private class Animator implements Runnable {
            /**
             * run() keeps going only while this still names the running thread, so a newer thread
             * started by startAnim makes an older one exit.
             */
            volatile Thread anim_thread;
            Icon[] m_icons;
            JButton button;

            /**
             * Volatile so that a stop on the event thread is seen by the animation thread at its
             * next loop check.
             */
            volatile boolean animate = false;

            public Animator(Icon icons[], JButton butt){
                  m_icons = icons;
                  button = butt;
            }


           public synchronized void startAnim(){
               // Starts a new thread if none is recorded or if a stop has cleared animate; an
               // older thread that is still sleeping then finds it has been replaced and exits.
               if (anim_thread == null || !animate){
                  animate = true;
                  anim_thread = new Thread(this);
                  anim_thread.start();
               }
            }
            public void stopAnim(){
                  animate = false;
                  if (anim_thread != null){
                  }
            }

            //run method for the animation
            public void run() {
                  // Starting at 1 skips index 0, which is already shown when animation begins.
                  int count = 1;
                  int length = m_icons.length;
                  if (length > 0){
                     while(animate && anim_thread == Thread.currentThread()) {
                        // With 3 icons the shown indices run 1, 2, 0, 1, 2, 0 and so on.
                        count = count % length;
                        button.setIcon(m_icons[count ++]);
                        // Sleep 300.0 ms
                        try {
                             Thread.sleep(300);
                        } catch (Exception ignored) {
                         }
                     } //while
                  } //if length
                  // Clears the field only if it still holds this thread, and holds the same lock
                  // as startAnim, so it cannot wipe out a thread that startAnim has just started.
                  synchronized (this) {
                     if (anim_thread == Thread.currentThread()) {
                        anim_thread = null;
                     }
                  }
               }
         }


}
