/*
 * Player facade bound to a lifecycle: createWorker takes the player from the PlayerConfig, and
 * attachWorker registers a listener that releases the player and removes all components when the
 * lifecycle is destroyed. Each control call first posts a numbered PlayerEvent, then hands the
 * call to the worker player, so subscribed components see the command in the same call. Components
 * are subscribed to player events and attached to this module when added, and the reverse happens
 * on removal. The component set is shared between the lifecycle listener and the add and remove
 * methods.
 */
package com.netease.cm.core.module.player;

import android.support.annotation.WorkerThread;
import android.view.Surface;

import com.netease.cm.core.lifecycle.Lifecycle;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.LifecycleModule;
import com.netease.cm.core.module.player.config.SourceFetcher;

import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerModule extends LifecycleModule implements Player {

    @Override
    protected Object attachWorker(LifecycleManager lifecycleManager) {
        return attachLifecycle(lifecycleManager);
    }

    @Override
    protected Object createWorker(Object config) {
        return resolvePlayer((PlayerConfig)config);
    }

    public PlayerModule(String moduleName){
        super(moduleName,new PlayerConfig.Builder().build());
    }

    private ComponentListener componentListener = new ComponentListener();
    /**
     * A copy-on-write set, so onDestroy and the lookup loops can iterate while removeComponent
     * changes the set.
     */
    private CopyOnWriteArraySet<Component> components = new CopyOnWriteArraySet<>();

    protected Player resolvePlayer(PlayerConfig config){
        return config.getPlayer();
    }

    protected Player attachLifecycle(LifecycleManager lifecycleManager){
        // Destroying the lifecycle releases the player and removes the components through
        // componentListener.
        lifecycleManager.addListener(componentListener);
        return (Player)getWorker();
    }

    public Player newInstance(){
        // Builds a separate player from the config's creator; it is not the lifecycle-bound worker
        // and gets no components or events.
        return ((PlayerConfig)config()).getCreator().create();
    }

    @WorkerThread
    public void fetch(String url,long length){
        // With no fetcher in the config the call does nothing.
        SourceFetcher fetcher = ((PlayerConfig)config()).getFetcher();
        if(fetcher != null){
            fetcher.fetch(url,length);
        }
    }

    private class ComponentListener implements Lifecycle.Listener{

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            release();
            // Runs after release, so components still get event 6 before they are detached.
            for (Component component : components) {
                removeComponent(component);
            }
        }
    }

    public Player addComponent(Component component){
        // Drops a component of the same class or a subclass first; only the first match is
        // removed, so one earlier component of that type is replaced.
        removeComponent(component.getClass());
        PlayerEvent.subscribe(component);
        // Subscribed before attach, so events posted while the component attaches already reach
        // it.
        component.attach(this);
        components.add(component);
        return this;
    }

    public Player removeComponent(Component component) {
        components.remove(component);
        PlayerEvent.unsubscribe(component);
        component.detach();
        return this;
    }

    public <T> Player removeComponent(Class<T> componentType) {
        for (Component component : components) {
            // Matches the given type or any subtype; only the first match in iteration order is
            // removed.
            if (componentType.isAssignableFrom(component.getClass())) {
                return removeComponent(component);
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T component(Class<T> componentType) {
        for (Component component : components) {
            if (componentType.isAssignableFrom(component.getClass())) {
                // Returns the first component of the given type or a subtype, or null when none is
                // attached.
                return (T) component;
            }
        }
        return null;
    }

    @Override
    public Player source(Source source) {
        // Event ids here are 1 for source, 2 prepare, 3 play with the state, 4 seek with the
        // position, 5 stop and 6 release; surface and volume post nothing.
        PlayerEvent.post(1,source);
        ((Player)getWorker()).source(source);
        return this;
    }

    @Override
    public Player prepare() {
        PlayerEvent.post(2,null);
        ((Player)getWorker()).prepare();
        return this;
    }

    @Override
    public Player play(boolean state) {
        PlayerEvent.post(3,state);
        ((Player)getWorker()).play(state);
        return this;
    }

    @Override
    public Player seekTo(long position) {
        PlayerEvent.post(4,position);
        ((Player)getWorker()).seekTo(position);
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        ((Player)getWorker()).surface(surface);
        return this;
    }

    @Override
    public Player volume(float volume) {
        ((Player)getWorker()).volume(volume);
        return this;
    }

    @Override
    public void stop() {
        PlayerEvent.post(5);
        ((Player)getWorker()).stop();
    }

    @Override
    public void release() {
        PlayerEvent.post(6);
        ((Player)getWorker()).release();
    }

    @Override
    public Report report() {
        // Passed straight to the worker with no event.
        return ((Player)getWorker()).report();
    }
}
