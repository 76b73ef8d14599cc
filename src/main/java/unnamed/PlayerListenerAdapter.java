/*
 * Turns listener dispatch into PlayerListener calls. The flags variant sends onEvents with the
 * wrapping player and a PlayerEvents built from the flags. The plain variant sends the player's
 * available commands as read at call time.
 */
package unnamed;

public final class PlayerListenerAdapter implements ListenerFlagsEvent, ListenerEvent {

  public final PlayerCore player;

  public PlayerListenerAdapter(PlayerCore player) {
    this.player = player;
  }

  @Override
  public final void invoke(Object obj, EventFlags flags) {
    ((PlayerListener) obj).onEvents(player.wrappingPlayer, new PlayerEvents(flags));
  }

  @Override
  public final void invoke(Object obj) {
    ((PlayerListener) obj).onAvailableCommandsChanged(player.availableCommands);
  }
}
