#!/bin/bash
# Installs the stand-ins for the device's tools at the paths the program runs them from, and lays
# out the device's files: the front-panel state folder, the fault folder and the help text.
# The stand-ins' stored state (accounts, authorization groups, network and Wi-Fi settings, the
# backlight and reboot records) is made on the first run and put back to it by --reset.
set -e
here=$(cd "$(dirname "$0")" && pwd)
state=/var/lib/o11-stubs
for tool in auth_pwd om_pw apgroup wifi_cfg net_cfg bl reboot; do
	install -m 755 "$here/tools/$tool" "/usr/local/bin/$tool"
done
mkdir -p /var/state/omnia /var/run/om_faults /usr/local/share "$state"
install -m 644 "$here/../src/main/resources/O11helptext" /usr/local/share/O11helptext
if [ "$1" = --reset ] || [ ! -f "$state/accounts" ]; then
	printf 'user\tAdministrator\tadmin\tenabled\nlessee\tLessee\tlessee\tenabled\nreadonly\tGuest\tguest\tenabled\n' > "$state/accounts"
	: > "$state/groups"
	printf 'ip=192.0.2.10\nmask=255.255.255.0\ngw=192.0.2.1\n' > "$state/network"
	printf 'wifi=Disabled\nwep=Disabled\nssid=\nwep_pass=\nmac=02:00:00:00:00:01\n' > "$state/wifi"
	: > "$state/backlight.log"
	: > "$state/reboot.log"
	rm -f /var/state/omnia/fpstate /var/run/om_faults/*
fi
