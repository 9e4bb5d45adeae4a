// GIND platform stand-in.
package fr.belmerix.gind.websocket.command;

public class WebsocketCommand {
}
